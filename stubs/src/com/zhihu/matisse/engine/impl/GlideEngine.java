// Stands in for Matisse's GlideEngine (com.zhihu.matisse.engine.impl): the picker here lists names, no thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
