/*
 * Stand-in for the data-binding runtime, which no registry here serves: only the members that the
 * app calls. The binding classes themselves are written by hand in the app's databinding package.
 */
package androidx.databinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** A binding holds the root view of its layout. */
abstract class ViewDataBinding(val root: View)

object DataBindingUtil {

    /**
     * Sets the activity's content to the layout and binds it through the layout's binding class,
     * named as data binding names it: activity_home gives databinding.ActivityHomeBinding.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding?> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val name = activity.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        // Finds the binding class by name through reflection, whereas the library's
        // DataBindingUtil goes through its generated DataBinderMapper.
        val binding = Class.forName("${activity.resources.getResourcePackageName(layoutId)}.databinding.${name}Binding")
        return binding.getMethod("bind", View::class.java).invoke(null, root) as T
    }
}
