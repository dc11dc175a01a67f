/*
 * Holds, in fields set once by the constructor, an id, name and text with their owning
 * ChoiceRenderer.
 */
package com.talvitia.android.driver;

class MessageParams {
    final ChoiceRenderer owner;
    final int id;
    final String name;
    final String text;

    public MessageParams(ChoiceRenderer owner, int id, String name, String text) {
        this.owner = owner;
        this.id = id;
        this.name = name;
        this.text = text;
    }
}
