// Stand-in for Material Files' RootFileService (obfuscated f_2, another app's code that no
// registry serves): b.a.a() gives its remote interface, as app/util2/ResultSupplier.kt reads it.
package me.zhanghai.android.files.provider.root

import android.os.RemoteException

class f_2 {
    class Service {
        @JvmField
        var remoteInterface: Any? = null

        fun a(): Any = remoteInterface ?: throw RemoteException("No root file service")
    }

    class Holder {
        @JvmField
        val a = Service()
    }

    companion object {
        @JvmField
        val b = Holder()
    }
}
