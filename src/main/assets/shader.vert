attribute vec3 position;
attribute vec4 color;
uniform mat4 uModelMatrix;
uniform mat4 uViewMatrix;
uniform mat4 uWorldMatrix;
varying vec4 vColor;

void main() {
    vColor = color;
    gl_Position = uViewMatrix * uWorldMatrix * uModelMatrix * vec4(position, 1.0);
}
