/*
 * Builds one fixed query from a date window, a list of numeric ids and a list of sensor field
 * names, and passes all of it to HbaseAccessUtil2. It then displays the result of getDataframe and
 * prints its count. Every input is hard-coded, so changing the query means editing these values.
 * The helper's constructor runs first, then getDataframe.
 */
package main

import java.text.SimpleDateFormat
import com.lnsoft.apm.connector.hbase._

object Main {
   def main(args: Array[String]) {
     val sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
     // The pattern asks for two-digit months, but SimpleDateFormat is lenient by default, so "5"
     // still parses as May. Both bounds are read in the JVM's default time zone, and a malformed
     // string throws ParseException.
     val start  = sdf.parse("2014-5-23 06:00:00")
     val end  = sdf.parse("2016-5-23 08:00:00")
     // Ids are Int literals. The trailing numbers in some comments count that row's entries; for
     // example, the first row has 8.
     val ids = Array( 370201001,370201005,370201006,370201012,370201018,370201020,370201028,370201030,//8
                      220702004,220702005,220702007,220702029,371086047,371086049,371086050,371086064,371086065,371086066,371001021,371001020,371001004,371001002,370601001,370601002,370601013,370601023,
                      372325004,372325006,372325008,372325009, 372325010, 372325011, 372325012, 372325014, 372325015, 372325019, 372325023, 372325025,//12
                      370202068, 370202070, 370202071, 370202072, 370202078, 370202080, 370202082, 370202088, 370202091, 370202099, 370701016, 370701025 ,
                      370701030,370701036,370701037,370701044,370701065,370701066,370603001,370603017,370603020,370603023,370603027,370603032,//12
                      320901023,320901030,320901033,320901042,320901056,320901061,320901062,320901066,320901072,320901086,370629003,370628010,//12
                      370503028, 370503029       //2
     )

     // Sensor names are passed unchanged. The Chinese comments group them by component: yaw,
     // anemometer, generator speed, tower vibration and generator temperature.
     val sensors =Array("WTUR_PwrAt_Ra_F32_Theory",
                    "WTUR_WSpd_Ra_F32",
                    "WYAW_Posi_Ra_F32",
                    "WYAW_Wdir_Ra_F32",
                    "WYAW_Spd_Ra_F32_Yaw",
                    //偏航　3 nacelle twist
                    "WYAW_CTim_Rt_F32_YGen1",
                    "WYAW_CTim_Rt_F32_YGen2",
                    "WYAW_CTim_Rt_F32_YGen3",
                    "WYAW_CTim_Wt_F32_Hyd",
                    //风速计 风向
                    "WTUR_Wdir_Ra_F32_25s",
                    "WTUR_Wdir_Ra_F32",
                    //发电机 转速
                    "WGEN_Spd_Ra_F32",
                    "WGEN_Spd_Ra_F32_overspblade1",
                    "WGEN_Spd_Ra_F32_overspblade2",
                    "WGEN_Spd_Ra_F32_max",
                    //塔筒 振动
                    "WTUR_Acce_Ra_F32_x",
                    "WTUR_Acce_Ra_F32_y",
                    "WTUR_Acce_Ra_F32_max",
                    "WTUR_Acce_Ra_F32",
                    //发电机 温度
                    "WGEN_Temp_Ra_F32_1",  //发电机驱动端轴承温度1
                    "WGEN_Temp_Ra_F32_2",
                    "WGEN_Temp_Ra_F32_3",  //发电机非驱动端轴承温度1
                    "WGEN_Temp_Ra_F32_4",  //发电机非驱动端轴承温度2
                    "WGEN_Temp_Ra_F32_5",  //发电机定子q绕组温度
                    "WGEN_Temp_Ra_F32_6",  //发电机定子w绕组温度
                    "WGEN_Temp_Ra_F32_max"
                               )

     val hget = new HbaseAccessUtil2(ids, sensors, start, end)
     val df = hget.getDataframe()
     df.show()
     println( df.count() )
   }
}
