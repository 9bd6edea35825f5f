/*
 * Empty abstract base that gives the message row holders one common type.
 */
package com.selnoren.groupchat.image;

abstract class ViewHolder {
}
