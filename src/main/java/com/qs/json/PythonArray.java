package com.qs.json;

import com.badlogic.gdx.utils.Array;

/** A JSON array of the server protocol; PythonDict reads and writes it. */
public class PythonArray extends Array<Object> {
}
