/*
 * Stand-in for the support library's DefaultItemAnimator, which no registry here serves: the
 * replacement RecyclerView shows its rows without animation.
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
