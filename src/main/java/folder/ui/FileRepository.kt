/*
 * Implementers hand out the FileDao through a single call, dao().
 */
package folder.ui

import com.jalleria.videophoto.data.dao.FileDao

/** Something that reaches the vault's files table. */
interface FileRepository {
    fun dao(): FileDao
}
