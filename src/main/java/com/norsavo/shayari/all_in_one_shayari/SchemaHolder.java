/*
 * Holds two MapSchema singletons, both made once when the class is initialized. The full one is
 * created by reflection from a class name and is null when that fails, while the lite one is built
 * directly.
 */
package com.norsavo.shayari.all_in_one_shayari;

final class SchemaHolder {

    private static final MapSchema fullSchema = loadSchemaForFullRuntime();
    private static final MapSchema liteSchema = new MapSchema();

    static MapSchema getFullSchema() {
      return fullSchema;
    }

    static MapSchema getLiteSchema() {
        return liteSchema;
    }

    // Returns null when the full runtime class cannot be loaded.
    private static MapSchema loadSchemaForFullRuntime() {
      try {
        // Any failure is caught and turned into null, including a missing class or a class that is
        // not a MapSchema.
        return Class.forName("com.google.protobuf.MapFieldSchemaFull")
            .asSubclass(MapSchema.class)
            .getDeclaredConstructor()
            .newInstance();
      } catch (Exception ignore) {
        return null;
      }
    }
}
