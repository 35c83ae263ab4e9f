// Stand-in for ContextCompat.checkSelfPermission: asks the framework.
package androidx.core.content

import android.content.Context
import android.os.Process

object ContextCompat {
    fun checkSelfPermission(context: Context, permission: String) = context.checkPermission(permission, Process.myPid(), Process.myUid())
}
