/*
 * Compiles a vertex and a fragment shader, links them into one GL program and caches attribute and
 * uniform locations by name. linkProgram must succeed before use or getLocation give meaningful
 * results. Relinking replaces the program id and empties the cache.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

import android.opengl.GLES20;
import android.util.Log;

import java.util.HashMap;

public final class ShaderProgram {

    private int programId = -1;
    /**
     * One cache shared by attributes and uniforms, valid only for the current programId.
     */
    private final HashMap<String, Integer> uniformLocations = new HashMap<String, Integer>();

    /**
     * Returns the location of a particular uniform or attribute by name.
     *
     * @param name the uniform or attribute name
     * @return the location, or -1 if no such name.
     */
    public int getLocation(String name) {
        // Attributes are tried before uniforms. Results of -1 are not cached, so a missing name
        // queries GL on every call.
        if (uniformLocations.containsKey(name)) {
            return uniformLocations.get(name);
        }

        int location = GLES20.glGetAttribLocation(programId, name);
        if (location == -1) {
            location = GLES20.glGetUniformLocation(programId, name);
        }

        if (location != -1) {
            uniformLocations.put(name, location);
        }

        return location;
    }

    private int compileShader(int type, String shader) throws Exception {
        int shaderId = GLES20.glCreateShader(type);

        if (shaderId != 0) {
            GLES20.glShaderSource(shaderId, shader);
            GLES20.glCompileShader(shaderId);

            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            // On a compile failure the log goes to logcat, the shader is deleted and the log is
            // thrown as the exception message.
            if (compileStatus[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shaderId);
                Log.d("shader", info);
                GLES20.glDeleteShader(shaderId);
                throw new Exception(info);
            }
        }

        return shaderId;
    }

    public void linkProgram(String vertexShader, String fragmentShader) throws Exception {
        // Compile the shaders
        int shaderVertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int shaderFragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        // Create the program
        int programId = GLES20.glCreateProgram();

        if (programId != 0) {
            // Attach the compiled shaders
            GLES20.glAttachShader(programId, shaderVertex);
            GLES20.glAttachShader(programId, shaderFragment);

            // Link
            GLES20.glLinkProgram(programId);

            // Check the link status
            int[] status = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
            // A failed link deletes the new program and throws, leaving programId and the cache as
            // they were.
            if (status[0] != GLES20.GL_TRUE) {
                String error = GLES20.glGetProgramInfoLog(programId);
                GLES20.glDeleteProgram(programId);
                throw new Exception(error);
            }
        }

        // Set things up
        this.programId = programId;
        // Old locations belong to the previous program, so the cache is emptied.
        uniformLocations.clear();
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }
}
