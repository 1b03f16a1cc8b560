/*
 * Answers every GL10 and GL20 call through one proxy handler that draws nothing and shares one
 * counter for fresh object names.
 */
package standin.device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stands in for the phone's OpenGL ES 2.0 driver: GL10 and GL20 as proxies that draw nothing. Shaders
 * compile and link, names are fresh ids, sizes are plausible, everything else answers 0/false/null.
 */
class StandInGL implements InvocationHandler {
	private int lastId;
	final GL10 gl10 = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
	final GL20 gl20 = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, this);

	@Override
	public synchronized Object invoke(Object proxy, Method m, Object[] a) {
		String n = m.getName();
		Class<?> r = m.getReturnType();
		if (m.getDeclaringClass() == Object.class) {
			if (n.equals("equals")) return proxy == a[0];
			if (n.equals("hashCode")) return System.identityHashCode(proxy);
			return "standin GL";
		}
		// Gives this one string for every name, unlike a real driver, which answers vendor,
		// renderer, version and extensions differently.
		if (n.equals("glGetString")) return "OpenGL ES 2.0";
		if (n.endsWith("InfoLog")) return "";
		if (n.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
		if (n.startsWith("glCreate")) return ++lastId;
		if (n.startsWith("glGen")) {
			if (r == int.class) return ++lastId;
			fill(a[1], a.length > 2 ? (Integer)a[2] : 0, (Integer)a[0], -1);
			return null;
		}
		if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
			int pname = (Integer)a[1];
			// Reports success for any shader source or program, where a real driver reports failed
			// compiles and links.
			fill(a[2], 0, 1, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}
		if (n.equals("glGetIntegerv")) {
			int pname = (Integer)a[0];
			int v = pname == GL20.GL_MAX_TEXTURE_SIZE || pname == GL20.GL_MAX_RENDERBUFFER_SIZE
				|| pname == GL20.GL_MAX_VIEWPORT_DIMS ? 4096 : pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS
				|| pname == GL20.GL_MAX_VERTEX_ATTRIBS ? 16 : 0;
			fill(a[1], a.length > 2 ? (Integer)a[2] : 0, pname == GL20.GL_MAX_VIEWPORT_DIMS ? 2 : 1, v);
			return null;
		}
		if (r == boolean.class) return false;
		if (r == int.class) return 0;
		if (r == float.class) return 0f;
		if (r == long.class) return 0L;
		return null;
	}

	/** Puts count values into an IntBuffer (from its position) or an int[] (from offset); v < 0: fresh ids. */
	private void fill(Object target, int offset, int count, int v) {
		for (int i = 0; i < count; i++) {
			int value = v < 0 ? ++lastId : v;
			if (target instanceof IntBuffer) {
				IntBuffer b = (IntBuffer)target;
				b.put(b.position() + i, value);
			} else {
				((int[])target)[offset + i] = value;
			}
		}
	}
}
