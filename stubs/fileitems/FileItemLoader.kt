// Stand-in for Material Files' Path.loadFileItem() (another app's code, served by no registry):
// gives the file at a path, or throws when there is none.
package fileitems

import java.io.File
import java.io.FileNotFoundException

object FileItemLoader {
    fun load(path: String): File {
        val file = File(path)
        if (!file.exists()) throw FileNotFoundException(path)
        return file
    }
}
