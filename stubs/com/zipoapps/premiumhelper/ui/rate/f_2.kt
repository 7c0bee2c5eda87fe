// Stand-in for the closed ads/billing SDK's rate helper (no registry serves the SDK): its rate-mode enum.
package com.zipoapps.premiumhelper.ui.rate

class f_2 {
    enum class b_2 { VALIDATE_INTENT }
}
