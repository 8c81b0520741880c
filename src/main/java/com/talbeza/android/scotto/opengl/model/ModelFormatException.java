/*
 * Unchecked exception that ObjLoader throws when an OBJ face has fewer than three vertices.
 */
package com.talbeza.android.scotto.opengl.model;

public class ModelFormatException extends RuntimeException {
    public ModelFormatException() {
        super();
    }

    public ModelFormatException(String detail) {
        super(detail);
    }
}
