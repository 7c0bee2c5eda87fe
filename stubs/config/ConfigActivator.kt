// Stand-ins for Firebase Remote Config and A/B Testing internals (no registry serves Firebase
// here): the activator with its fetched-config cache and experiment updater, and the config
// container, as common/ResultHandler uses them.
package config

import com.google.android.gms.tasks.Task
import org.json.JSONArray

interface ConfigActivator {
    val cache: ConfigCache
    val experimentUpdater: ExperimentUpdater?

    interface ConfigCache {
        var cachedTask: Task<*>?
        val storage: Storage
    }

    interface Storage {
        fun clear()
    }

    interface ExperimentUpdater {
        fun replaceAll(experiments: List<Map<String, String>>)
    }

    companion object {
        // Each object of the array becomes the map of its keys to their string values.
        @JvmStatic
        fun parseExperiments(experiments: JSONArray): List<Map<String, String>> =
            (0 until experiments.length()).map { index ->
                val experiment = experiments.getJSONObject(index)
                experiment.keys().asSequence().associateWith { experiment.getString(it) }
            }
    }
}
