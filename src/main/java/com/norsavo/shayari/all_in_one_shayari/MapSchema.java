package com.norsavo.shayari.all_in_one_shayari;

/**
 * The schema of a map field that SchemaHolder hands out; a full runtime may subclass it.
 */
class MapSchema {
}
