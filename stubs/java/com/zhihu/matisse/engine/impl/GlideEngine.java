// Stand-in for Matisse (com.zhihu.matisse): the thumbnail engine; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
