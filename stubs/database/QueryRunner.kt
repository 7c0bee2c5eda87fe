// Stand-in for the cursor function of an SQLite helper library (unidentified) that
// app/bridge/SubscriptionRegistry implements.
package database

interface QueryRunner {
    interface CursorFunction {
        fun apply(cursor: Any): Any
    }
}
