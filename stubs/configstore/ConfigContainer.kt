// Stand-in for Firebase Remote Config's fetched config container: its A/B experiments.
package configstore

import org.json.JSONArray

interface ConfigContainer {
    val experiments: JSONArray
}
