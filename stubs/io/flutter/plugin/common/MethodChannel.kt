// Stand-in for Flutter's MethodChannel and MethodCall.
package io.flutter.plugin.common

typealias BinaryMessenger = MutableMap<String, (MethodCall, MethodChannel.Result) -> Unit>

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(code: String, message: String?, details: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: (MethodCall, Result) -> Unit) {
        // Unlike Flutter, calls reach handlers directly, never encoded.
        messenger[name] = handler
    }
}

class MethodCall(val method: String, private val arguments: Map<String, Any>) {
    fun <T> argument(key: String) = arguments[key] as T?
}
