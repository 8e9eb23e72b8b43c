package com.evvitra.canfield;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test helper: starts libGDX's headless backend and gives it a GL20 that draws nothing (the
 * headless backend has no GL of its own).
 */
public final class HeadlessGdx {

    public static void start() {
        if (Gdx.app != null)
            return;
        new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class}, HeadlessGdx::call);
        Gdx.graphics.setGL20(Gdx.gl20);
    }

    private static Object call(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // Shaders compile and link, and have no attributes or uniforms
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
        }
        // Every int asked for is 1, so shaders, programs, buffers and textures get a non-zero handle
        return method.getReturnType() == int.class ? 1 : null;
    }
}
