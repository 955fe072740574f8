/*
 * Empty class passed as the optional context argument to classroom fragment creators.
 */
package com.drariza.scene.teach.template

class ClassroomContext {

}
