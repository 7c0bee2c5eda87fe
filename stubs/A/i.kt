// Stand-in for an unidentified CameraX Config.OptionMatcher implementation (obfuscated A.i), as
// app/player/variant/VariantAdapter passes it to findOptions.
package A

import androidx.camera.core.impl.Config

interface i : Config.OptionMatcher
