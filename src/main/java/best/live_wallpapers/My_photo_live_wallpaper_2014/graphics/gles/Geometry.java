/*
 * Holds a full-screen quad in direct, native-order float buffers ready for GL vertex attribute
 * calls, plus the counts and strides a Renderer's draw needs. The buffers are built once per
 * instance and rewound to position 0, and a drawer reads them through the getters.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.graphics.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex and texture-coordinate arrays of a shape, drawn as a triangle strip.
 */
public class Geometry {
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;

    /** A quad covering the whole viewport, with the texture mapped onto it once. */
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * One texture corner per vertex, in the same order as the vertices, so clip-space (-1,-1) maps
     * to texture (0,0) and (1,1) to (1,1). The order bottom-left, bottom-right, top-left,
     * top-right forms two triangles as a strip.
     */
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public enum Shape {
        FULL_RECTANGLE
    }

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;

    public Geometry(Shape shape) {
        // FULL_RECTANGLE is the only shape.
        vertexArray = toBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = toBuffer(FULL_RECTANGLE_TEX_COORDS);
    }

    private static FloatBuffer toBuffer(float[] coords) {
        // A direct buffer in native byte order, because GL reads this memory outside the Java
        // heap.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        // Rewinds after put so reading starts at the first coordinate; without it a reader would
        // start at the end.
        buffer.position(0);
        return buffer;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        // 8 floats / 2 per vertex = 4 vertices.
        return FULL_RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getVertexStride() {
        // 2 floats × 4 bytes = 8 bytes between vertices; the texture stride is the same because
        // texture coordinates are also pairs.
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    public int getTexCoordStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }
}
