// Stand-in for a listener interface of the closed ads/billing SDK (no registry serves the SDK)
// that the login screen declares; the SDK stand-in never calls it.
package I9

class c_2 {
    interface b_2
}
