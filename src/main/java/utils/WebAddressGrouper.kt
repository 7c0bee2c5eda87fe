/*
 * Decides which saved web addresses one delete tap removes, returning a list with just that entry.
 */
package utils

import com.jalleria.videophoto.data.model.WebAddressModel

object WebAddressGrouper {
    /** The entries one delete tap removes: the tapped entry alone. */
    fun group(model: WebAddressModel): List<WebAddressModel> = listOf(model)
}
