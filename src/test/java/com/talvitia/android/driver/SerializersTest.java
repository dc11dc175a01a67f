/*
 * Round-trips settings values through their binary serializers and checks what comes back. Sets
 * and maps of entries are serialized and then read with fresh serializer calls. A layout entry is
 * written to a DataOutputStream and read into an empty instance. Shared objects such as
 * StatusEntry.FAILURE and SUCCESS must come back equal, or for maps as the very same instance, and
 * ordinary entries must keep their code and value.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' wire forms: entries by registry id, shared objects by id alone. */
@RunWith(RobolectricTestRunner.class)
public class SerializersTest {

    @Test
    public void aSetKeepsRegisteredEntriesAndSharedObjects() throws Exception {
        // Raw types match the serializer's signatures; mixing a TaggedValue with a shared
        // StatusEntry checks both kinds in one set.
        Set set = new HashSet();
        set.add(new TaggedValue(0xA0001, "text"));
        set.add(StatusEntry.FAILURE);
        // Separate serializer instances are used for writing and reading, so nothing is carried in
        // the serializer between the two calls.
        Set read = new ObjectSetSerializer().deserialize(new ObjectSetSerializer().serialize(set));
        assertEquals(2, read.size());
        assertTrue(read.contains(StatusEntry.FAILURE));
        // HashSet order is not fixed, so the TaggedValue is found by its type rather than by its
        // position.
        for (Object entry : read) {
            if (entry instanceof TaggedValue) {
                assertEquals("text", ((TaggedValue) entry).getText());
            }
        }
    }

    @Test
    public void aMapIsReadBackUnderTheTypeAndCodeOfEachEntry() throws Exception {
        // The outer map is keyed by a type code (0xA0000 for text values, 0xC0000 for status
        // entries) and each inner map by the entry's own code.
        Map map = new HashMap();
        Map strings = new HashMap();
        strings.put(0xA0001, new TaggedValue(0xA0001, "url"));
        Map flags = new HashMap();
        flags.put(0xC0005, new StatusEntry(0xC0005, Boolean.TRUE));
        // This entry is put into the 0xC0000 map but comes back under outer key 0, so on reading
        // the outer key comes from the entry itself and not from the map it was written in.
        flags.put(0, StatusEntry.SUCCESS);
        map.put(0xA0000, strings);
        map.put(0xC0000, flags);
        HashMap read = ObjectMapSerializer.deserialize(ObjectMapSerializer.serialize(map));
        assertEquals("url", ((TaggedValue) ((Map) read.get(0xA0000)).get(0xA0001)).getText());
        assertEquals(Boolean.TRUE, ((StatusEntry) ((Map) read.get(0xC0000)).get(0xC0005)).getValue());
        // assertSame proves that the shared SUCCESS object is resolved by its id on reading, not
        // rebuilt as a copy.
        assertSame(StatusEntry.SUCCESS, ((Map) read.get(0)).get(0));
    }

    @Test
    public void aLayoutKeepsItsChildrenAndTheirSizes() throws Exception {
        LinkedHashMap children = new LinkedHashMap();
        // LinkedHashMap keeps the children in insertion order. The header's AlternateLayout
        // carries weight 2f and the first content's ExtendedLayout carries a bottom-alignment
        // rule, so each child's size data is checked after the round trip.
        children.put(Constants.HEADER_CONTAINER, new FlaggedRequestAction(Constants.HEADER_CONTAINER, new AlternateLayout(0, -1, 0, 2f)));
        children.put(Constants.FIRST_CONTENT_CONTAINER, new FlaggedItem(Constants.FIRST_CONTENT_CONTAINER,
                new ExtendedLayout(0, -1, -2, ExtendedLayout.ALIGN_PARENT_BOTTOM), false));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Code 0x30001, a RangeEntry of (0, -1, -1), the children and orientation 1 are all
        // written. The test reads back the code, the orientation and the children.
        new LinearLayoutEntry(0x30001, new RangeEntry(0, -1, -1), children, 1).writeTo(new DataOutputStream(bytes));

        LinearLayoutEntry read = new LinearLayoutEntry();
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(0x30001, read.getCode().intValue());
        assertEquals(1, read.getOrientation());
        FlaggedRequestAction header = (FlaggedRequestAction) read.getChildren().get(Constants.HEADER_CONTAINER);
        // Reading the header back as a FlaggedRequestAction with type id 3 shows that each child
        // is rebuilt as its own class and not as a generic entry.
        assertEquals(3, header.getTypeId().intValue());
        // A delta of 0 requires the float weight to survive unchanged.
        assertEquals(2f, ((AlternateLayout) header.getPayload()).weight, 0f);
        FlaggedItem first = (FlaggedItem) read.getChildren().get(Constants.FIRST_CONTENT_CONTAINER);
        assertEquals(ExtendedLayout.ALIGN_PARENT_BOTTOM, ((ExtendedLayout) first.getPayload()).rule);
    }
}
