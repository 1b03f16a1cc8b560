/*
 * Defines a type whose instances are constructed from a PythonDict.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;

public class ClubInfoRank {

    public ClubInfoRank( PythonDict pdc ) {
    }
}
