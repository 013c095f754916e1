package com.elterel.modules.model.bean;

/**
 * A recipe of the recipes page (and the answer to publishing one): the same entry as a published
 * recipe, SerID, StartDate, EndDate and the comma separated ImgUrl.
 */
public class RecipesListBean extends PublishedRecipesListBean {
}
