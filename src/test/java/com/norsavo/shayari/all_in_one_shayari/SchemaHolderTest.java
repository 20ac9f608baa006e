/*
 * Plain JUnit check without Robolectric: SchemaHolder must give a lite schema and return null for
 * the full one.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SchemaHolderTest {
    @Test
    public void liteSchemaExistsAndFullSchemaIsNullWithoutTheFullRuntime() {
        assertNotNull(SchemaHolder.getLiteSchema());
        assertNull(SchemaHolder.getFullSchema());
    }
}
