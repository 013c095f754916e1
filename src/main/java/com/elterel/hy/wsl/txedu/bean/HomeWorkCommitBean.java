package com.elterel.hy.wsl.txedu.bean;

/**
 * A homework handed in by a student; the course screen only counts them.
 */
public class HomeWorkCommitBean {
}
