// Stand-in for the BadgeView library (q.rorbin.badgeview), which no registry here serves.
package q.rorbin.badgeview;

import android.view.View;

/**
 * A number shown at a corner of a target view.
 */
public interface Badge {
    /** Shows number on the badge; 0 hides it. */
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    /** Gravity.TOP|Gravity.END and the like: the corner of the target. */
    Badge setBadgeGravity(int gravity);

    /** Moves the badge from that corner, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);
}
