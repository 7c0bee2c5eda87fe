// Stand-in, see component/Component.kt.
package settings

interface Settings
