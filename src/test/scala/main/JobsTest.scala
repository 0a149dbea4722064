/*
 * JUnit tests that write cells straight into the HBase table "sensor_data", then check what Main
 * and ttt print to stdout and which rows HbaseAccessUtil2 returns. The helpers in the companion
 * object share one lazily opened table, and no test deletes the rows it writes.
 */
package main

import java.io.ByteArrayOutputStream
import java.sql.Timestamp
import java.text.SimpleDateFormat
import org.apache.hadoop.hbase._
import org.apache.hadoop.hbase.client._
import org.apache.hadoop.hbase.util.Bytes
import org.apache.spark.sql.Row
import org.junit.Assert._
import org.junit.Test
import com.lnsoft.apm.connector.hbase.HbaseAccessUtil2

object JobsTest {
  /**
   * Creates the table with family "d" on first use if it does not already exist.
   */
  lazy val table = {
    val admin = ConnectionFactory.createConnection(HBaseConfiguration.create()).getAdmin
    val name = TableName.valueOf("sensor_data")
    if (!admin.tableExists(name)) admin.createTable(TableDescriptorBuilder.newBuilder(name)
      .setColumnFamily(ColumnFamilyDescriptorBuilder.of("d")).build())
    admin.getConnection.getTable(name)
  }
  def put(id: Int, time: Long, cells: (String, Float)*): Unit = {
    // Uses the same key layout the reader expects: id bytes, then the time as an 8-byte long.
    val p = new Put(Bytes.add(Bytes.toBytes(id), Bytes.toBytes(time)))
    cells.foreach { case (s, v) => p.addColumn(Bytes.toBytes("d"), Bytes.toBytes(s), Bytes.toBytes(v)) }
    table.put(p)
  }
  /**
   * Only output written through Scala's Console during the by-name job is captured.
   */
  def output(job: => Unit): String = {
    val out = new ByteArrayOutputStream
    Console.withOut(out)(job)
    out.toString
  }
  /**
   * Parses in the JVM's default time zone, so parsed epoch values depend on that zone.
   */
  val sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
}

class JobsTest {
  import JobsTest._

  @Test def mainShowsAndCountsReadingsInItsWindow(): Unit = {
    val inside = sdf.parse("2015-01-01 00:00:00").getTime
    put(370201001, inside, "WTUR_WSpd_Ra_F32" -> 1.5f)
    put(370201005, inside, "WGEN_Temp_Ra_F32_max" -> 2.5f)
    put(370201006, sdf.parse("2013-01-01 00:00:00").getTime, "WTUR_WSpd_Ra_F32" -> 3.5f)
    put(999, inside, "WTUR_WSpd_Ra_F32" -> 4.5f)
    val out = output(Main.main(Array()))
    // The test expects a count of 2, covering the two 2015 readings. The 2013 reading and id 999
    // are expected to fall outside.
    assertEquals("2", out.trim.split("\n").last)
    Seq("370201001", "1.5", "370201005", "2.5").foreach(s => assertTrue(s, out.contains(s)))
  }

  @Test def tttPrintsFirstElementAndDate(): Unit = {
    val lines = output(ttt.main(Array())).split("\n")
    assertEquals("1", lines(0))
    assertEquals(1431817173000L, sdf.parse(lines(1)).getTime)
  }

  @Test def readsAskedIdsInOrderFromStartUntilEndWithNullsForMissingSensors(): Unit = {
    val t = 1000000L
    put(1, t, "a" -> 1f, "b" -> 2f)
    put(1, t + 1, "a" -> 3f)
    put(1, t + 2, "a" -> 4f)
    put(2, t + 1, "a" -> 5f)
    put(3, t + 1, "b" -> 6f)
    val df = new HbaseAccessUtil2(Array(3, 1), Array("a", "b"), new Timestamp(t), new Timestamp(t + 2)).getDataframe()
    assertEquals(Seq("id", "time", "a", "b"), df.columns.toSeq)
    // Rows come in the order of the asked ids (3 before 1) and by time within an id. Id 2 is not
    // asked for, t+2 is excluded because end is exclusive, and absent sensors are null.
    assertEquals(Seq(Row(3, new Timestamp(t + 1), null, 6f), Row(1, new Timestamp(t), 1f, 2f),
      Row(1, new Timestamp(t + 1), 3f, null)), df.collect().toSeq)
  }
}
