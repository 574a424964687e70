varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform lowp vec2 vignetteCenter;
uniform highp float vignetteStart;
uniform highp float vignetteEnd;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp float d = distance(textureCoordinate, vignetteCenter);
    lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);
    gl_FragColor = vec4(mix(color.rgb, vec3(0.0), percent), color.a);
}
