attribute vec3 position;
attribute vec2 texcoord;
uniform mat4 uModelMatrix;
uniform mat4 uViewMatrix;
uniform mat4 uWorldMatrix;
varying vec2 vTexcoord;

void main() {
    vTexcoord = texcoord;
    gl_Position = uViewMatrix * uWorldMatrix * uModelMatrix * vec4(position, 1.0);
}
