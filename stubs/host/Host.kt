// Stand-in, see component/Component.kt.
package host

interface Host
