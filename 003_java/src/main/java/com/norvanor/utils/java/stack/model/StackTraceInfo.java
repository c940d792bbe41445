/*
 * Snapshot of one stack frame's class, method, file and line, printed in the
 * Class.method(File:line) shape of a stack trace.
 */
package com.norvanor.utils.java.stack.model;

import lombok.Getter;

/**
 * 调用栈中的一帧
 */
@Getter
public class StackTraceInfo {

    private final String className;
    private final String methodName;
    private final String fileName;
    private final int lineNumber;

    public StackTraceInfo(StackTraceElement element) {
        this.className = element.getClassName();
        this.methodName = element.getMethodName();
        // The file name can be null and the line number negative when the frame lacks that
        // information; toString prints them as they are.
        this.fileName = element.getFileName();
        this.lineNumber = element.getLineNumber();
    }

    @Override
    public String toString() {
        return className + "." + methodName + "(" + fileName + ":" + lineNumber + ")";
    }
}
