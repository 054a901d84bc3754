/*
 * Exposes one process-wide mutable String-to-String map through its companion.
 */
package com.bralazo.wk.util

public class ExecutionMap {
    companion object{
        public val map =  HashMap<String,String>()
    }
}
