/*
 * Holds argument checks, lookups of nested values in JSON dicts addressed by a path list, error
 * builders for those lookups, and a move of the WorkManager database files. In a path list the
 * dict comes first (or second for getDictPropertyOrDefault when isFinal is false), followed by the
 * keys down to the wanted value. Failed lookups go through throwMissingProperty, which formats the
 * path as an expression text and hands it to EvaluationErrors.throwFailure. These helpers
 * therefore never return normally on error.
 */
package app.util

import android.content.Context
import androidx.work.Logger
import evaluable.EvaluationErrors
import evaluable.ValueType
import java.io.File
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject
import workdb.WorkDbPaths

class WorkDbMigration {

    fun checkGzipLevel(level: Int) {
        // Accepts -1 through 9 inclusive.
        if (level < -1 || level > 9) {
            throw IllegalArgumentException("Invalid gzip compression level: $level")
        }
    }

    companion object {
        fun throwIncorrectType(
            data: String,
            path: List<Any>,
            type: ValueType,
            value: Any?,
        ): Nothing {
            // Int, Double and BigDecimal are all reported as "Number", JSONObject as "Dict" and
            // JSONArray as "Array". Any other value is reported by its class's simple name, so a
            // String gives "got String.".
            val valueOfType =
                if (value is Int || value is Double) "Number"
                else if (value is BigDecimal) "Number"
                else if (value is JSONObject) "Dict"
                else if (value is JSONArray) "Array"
                else value!!.javaClass.simpleName

            throwMissingProperty(
                data,
                "Incorrect value type: expected ${type.typeName}, got $valueOfType.",
                path,
            )
        }

        fun checkParallelism(level: Int) {
            if (level < 1) {
                throw IllegalArgumentException("Expected positive parallelism level, but got $level")
            }
        }

        fun getDictPropertyOrDefault(path: List<Any>, defaultValue: Any?, isFinal: Boolean): Any? {
            val start = if (isFinal) 0 else 1
            var dict = path[start] as? JSONObject ?: return defaultValue
            // Example: with isFinal true and path [dict, "a", "b"], the loop walks into dict["a"]
            // and then reads "b" there. Only a missing or non-dict level on the way returns
            // defaultValue; the last key is read with opt.
            for (i in (start + 1) until (path.size - 1)) {
                val key = path[i] as String
                dict = dict.optJSONObject(key) ?: return defaultValue
            }

            val key = path.last() as String
            return dict.opt(key)
        }

        // Moves the WorkManager database and its extra files into the no-backup directory.
        fun migrateWorkDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            if (databasePath.exists()) {
                Logger.get().debug(WorkDbPaths.logTag, "Migrating WorkDatabase to the no-backup directory")
                val sourcePath = context.getDatabasePath("androidx.work.workdb")
                val targetPath = File(context.noBackupFilesDir, "androidx.work.workdb")
                // associate keeps the suffix order and the main pair is added last, so the extra
                // files are moved before the database itself.
                val extraPaths = WorkDbPaths.extraFileSuffixes.associate { suffix ->
                    File(sourcePath.path + suffix) to File(targetPath.path + suffix)
                }
                val paths = extraPaths + (sourcePath to targetPath)
                for ((source, target) in paths) {
                    if (source.exists()) {
                        if (target.exists()) {
                            Logger.get().warning(WorkDbPaths.logTag, "Over-writing contents of $target")
                        }
                        // renameTo reports failure by returning false, so a failed move is only
                        // logged and the loop goes on to the next file.
                        val message = if (source.renameTo(target)) "Migrated ${source}to $target"
                        else "Renaming $source to $target failed"
                        Logger.get().debug(WorkDbPaths.logTag, message)
                    }
                }
            }
        }

        fun getDictProperty(data: String, path: List<Any>): Any {
            var dict: JSONObject? = path.first() as JSONObject
            for (i in 1 until (path.size - 1)) {
                val key = path[i] as String
                // opt gives null for a missing or non-dict level. The next pass then fails on
                // dict!!, and runCatching turns that into a missing-property error.
                runCatching {
                    dict = dict!!.opt(key) as? JSONObject
                }.onFailure {
                    throwMissingProperty(data, "Missing property \"$key\" in the dict.", path)
                }
            }

            val key = path.last() as String
            // get throws when the key is absent, which also ends in a missing-property error.
            return runCatching { dict!!.get(key) }.getOrElse {
                throwMissingProperty(
                    data,
                    "Missing property \"$key\" in the dict.",
                    path
                )
            }
        }

        fun toShortString(obj: JSONObject): String {
            // Depth 1 keeps one level of nested containers and replaces anything deeper with
            // "...".
            return JsonTruncator.truncateObject(obj, 1).toString()
        }

        fun throwMissingProperty(data: String, reason: String, path: List<Any?>): Nothing {
            // The dict at path[0] is shown as <dict>. With data "f" and path [dict, "a", 0], the
            // text is f(<dict>, "a" in <dict>, [0]).
            EvaluationErrors.throwFailure(
                path.subList(1, path.size).joinToString(
                    separator = ", ",
                    prefix = "$data(<dict>, ",
                    postfix = ")"
                ) { if (it is String) "\"$it\" in <dict>" else "[$it]" },
                reason,
                null
            )
        }
    }

}
