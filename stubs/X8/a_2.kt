// Stand-in for DivKit's TemplatesContainer (com.yandex.div.storage.templates, bundled in the Yandex
// Mobile Ads SDK): only the error logger that app/applock/ServiceOrDigestLambda.kt reports to.
package X8

class a_2 {
    class ErrorLogger {
        fun a(error: Exception) {
            error.printStackTrace()
        }
    }

    val a = ErrorLogger()
}
