package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What one area's handlers keep per server instance (each keeps one per Store): the next id and a clock
 * that gives distinct, increasing times, so the time cursor of the lists pages exactly.
 */
abstract class AreaData {
    int nextId = 1;
    long clock = System.currentTimeMillis() / 1000 * 1000;

    String now() {
        clock = Math.max(clock + 1000, System.currentTimeMillis() / 1000 * 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock));
    }
}
