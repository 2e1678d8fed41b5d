/*
 * Contract for views that say whether a downward or upward pull may start.
 */
package cn.cyvovik.apps.widget;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();

}
