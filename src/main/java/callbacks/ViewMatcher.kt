/*
 * Contract for telling whether a view belongs to any of a set of classes.
 */
package callbacks

import android.view.View

interface ViewMatcher {
    fun matchesAnyViewClass(view: View): Boolean
}
