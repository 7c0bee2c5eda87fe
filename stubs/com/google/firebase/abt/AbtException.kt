// Stand-in for Firebase A/B Testing's exception (no registry serves Firebase here).
package com.google.firebase.abt

class AbtException(message: String) : Exception(message)
