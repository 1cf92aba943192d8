// Stand-in for Matisse (com.zhihu.matisse): camera-shot storage; unused, the system picker takes its own shots.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
