// Stand-in for an unidentified nested interface of Material's TextInputLayout (obfuscated
// TextInputLayout.e_2) that app/player/variant/VariantAdapter declares as a supertype; no member of it is called.
package textfield

class TextInputLayout {
    interface e_2
}
