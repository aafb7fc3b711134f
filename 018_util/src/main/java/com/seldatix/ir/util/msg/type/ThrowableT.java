/*
 * Sends an exception as plain fields rather than through Java serialization: class name, message,
 * stack frames and then the cause chain, all written with StringT helpers and ints. write and read
 * call themselves once for each cause, so a chain of n throwables uses n+1 presence flags. The
 * cause is read before the outer throwable is created, so the chain is rebuilt from the innermost
 * throwable outward.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 예외를 보낸다. null도 담을 수 있다.
 * 
 * 전송 형식은 boolean(예외 있음) 뒤에 클래스 이름, 메시지, int 스택 개수와 각 스택(클래스, 메소드, 파일, int 줄),
 * 그리고 같은 형식의 cause. 받는 쪽은 그 클래스의 (String) 생성자로 다시 만들고, 안 되면 Exception으로 만든다.
 */
public class ThrowableT extends Transmitable {

	private static final long serialVersionUID = 1L;

	private Throwable value;

	public ThrowableT() {
	}

	public ThrowableT(Throwable value) {
		this.value = value;
	}

	public Throwable getThrowable() {
		return value;
	}

	/**
	 * Each element gets its own wrapper; a null element becomes a wrapper whose isNull is true.
	 */
	public static ThrowableT[] convert(Throwable[] values) {
		ThrowableT[] ret = new ThrowableT[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = new ThrowableT(values[i]);
		}
		return ret;
	}

	public static Throwable[] convert(Transmitable[] values) {
		Throwable[] ret = new Throwable[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = ((ThrowableT) values[i]).value;
		}
		return ret;
	}

	public boolean isNull() {
		return value == null;
	}

	public void serialize(OutputStream out) throws IOException {
		write(new DataOutputStream(out), value);
	}

	private static void write(DataOutputStream out, Throwable th) throws IOException {
		// The leading boolean marks presence, so a null throwable, including the end of a cause
		// chain, costs one byte.
		out.writeBoolean(th != null);
		if (th == null) return;
		StringT.write(out, th.getClass().getName());
		StringT.write(out, th.getMessage());
		StackTraceElement[] stack = th.getStackTrace();
		out.writeInt(stack.length);
		for (int i = 0; i < stack.length; i++) {
			StringT.write(out, stack[i].getClassName());
			StringT.write(out, stack[i].getMethodName());
			// getFileName can be null; StringT.write sends that as -1 and read turns it back into
			// null.
			StringT.write(out, stack[i].getFileName());
			out.writeInt(stack[i].getLineNumber());
		}
		// The check ends the recursion when getCause returns the throwable itself.
		write(out, (th.getCause() == th) ? null : th.getCause());
	}

	public void deserialize(InputStream in) throws IOException {
		value = read(new DataInputStream(in));
	}

	private static Throwable read(DataInputStream in) throws IOException {
		if (!in.readBoolean()) return null;
		String className = StringT.read(in);
		String message = StringT.read(in);
		int size = in.readInt();
		// A negative frame count cannot come from write, so it is rejected before the array is
		// allocated.
		if (size < 0) throw new IOException("Illegal stack size : " + size);
		StackTraceElement[] stack = new StackTraceElement[size];
		for (int i = 0; i < size; i++) {
			String declaringClass = StringT.read(in);
			String methodName = StringT.read(in);
			String fileName = StringT.read(in);
			stack[i] = new StackTraceElement(declaringClass, methodName, fileName, in.readInt());
		}
		// The cause is read here because its bytes follow the stack frames in the stream.
		Throwable cause = read(in);

		Throwable th = create(className, message);
		// The frames that were sent replace the ones recorded when create built the object on this
		// side.
		th.setStackTrace(stack);
		if (cause != null) {
			try {
				th.initCause(cause);
			} catch (IllegalStateException e) {
				// the constructor already set a cause
			}
		}
		return th;
	}

	private static Throwable create(String className, String message) {
		try {
			// Passing false loads the class without running its static initializers; only classes
			// visible to ThrowableT's class loader can be found.
			Class c = Class.forName(className, false, ThrowableT.class.getClassLoader());
			if (Throwable.class.isAssignableFrom(c)) {
				// Needs a public constructor that takes one String; a missing constructor, an
				// abstract class or any reflective failure ends in the fallback below.
				return (Throwable) c.getConstructor(new Class[] { String.class }).newInstance(new Object[] { message });
			}
		} catch (Exception e) {
		} catch (LinkageError e) {
		}
		// The fallback keeps the class name in its message, e.g. class a.B with message "x"
		// becomes an Exception with message "a.B: x".
		return new Exception(className + ": " + message);
	}

	public Transmitable getInstance() {
		return new ThrowableT();
	}

	public String toString() {
		return String.valueOf(value);
	}
}
