precision mediump float;
uniform sampler2D texture;
uniform float alpha;
uniform vec3 coldiff;
varying vec2 vTexcoord;

void main() {
    vec4 c = texture2D(texture, vTexcoord);
    gl_FragColor = vec4(clamp(c.rgb + coldiff, 0.0, 1.0), c.a * alpha);
}
