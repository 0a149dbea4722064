/*
 * Scratch check that appends two strings to an immutable List and prints the first, then formats a
 * fixed epoch-millisecond timestamp.
 */
package main

import java.util.Date
import java.text.SimpleDateFormat

object ttt {
   def main(arg : Array[String]): Unit ={
     var a :List[String] = Nil
     a = a :+ ("1")
     a = a :+ ("2")
     println(  a(0) )

     val  dt : Long =    1431817173000L
     val sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
     val date = new Date(dt)
     println(  sdf.format(date) )

   }
}
