// Stand-in for Flutter: MethodChannel j_2, its Result d_2, MethodCall; BinaryMessenger holds the handlers.
package ml

typealias BinaryMessenger = MutableMap<String, (MethodCall, j_2.d_2) -> Unit>

class j_2(private val messenger: BinaryMessenger, private val name: String) {
    interface d_2 {
        fun a(result: Any?)
        fun b(code: String, message: String?, details: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: (MethodCall, d_2) -> Unit) {
        messenger[name] = handler
    }
}

class MethodCall(val method: String, private val arguments: Map<String, Any>) {
    fun <T> argument(key: String) = arguments[key] as T?
}
