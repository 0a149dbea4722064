/*
 * Builds a Spark DataFrame from the HBase table "sensor_data" by running one row-range scan per
 * requested id over family "d". Each scan result becomes a Row holding the id, a timestamp and one
 * float per requested sensor. The HBase connection is opened and closed inside getDataframe, and
 * all rows are collected into driver memory before a local SparkSession builds the DataFrame.
 */
package com.lnsoft.apm.connector.hbase

import java.sql.Timestamp
import java.util.Date
import scala.collection.JavaConverters._
import org.apache.hadoop.hbase.{HBaseConfiguration, TableName}
import org.apache.hadoop.hbase.client.{ConnectionFactory, Scan}
import org.apache.hadoop.hbase.util.Bytes
import org.apache.spark.sql.{DataFrame, Row, SparkSession}
import org.apache.spark.sql.types._

// Reads the given sensors of the given turbines in [start, end) from HBase; layout in README.md.
class HbaseAccessUtil2(ids: Array[Int], sensors: Array[String], start: Date, end: Date) {
  def getDataframe(): DataFrame = {
    val family = Bytes.toBytes("d")
    val qualifiers = sensors.map(Bytes.toBytes(_))
    val conn = ConnectionFactory.createConnection(HBaseConfiguration.create())
    val rows = try {
      val table = conn.getTable(TableName.valueOf("sensor_data"))
      ids.toList.flatMap { id =>
        // Row keys are a 4-byte id followed by an 8-byte millisecond time, and the stop row is
        // exclusive. For example, start 1000000 and end 1000002 return times 1000000 and 1000001
        // only.
        val scan = new Scan()
          .withStartRow(Bytes.add(Bytes.toBytes(id), Bytes.toBytes(start.getTime)))
          .withStopRow(Bytes.add(Bytes.toBytes(id), Bytes.toBytes(end.getTime)))
        qualifiers.foreach(scan.addColumn(family, _))
        val scanner = table.getScanner(scan)
        try scanner.asScala.toList.map { r =>
          // The time is decoded from the row key starting at offset SIZEOF_INT (4), just past the
          // id bytes.
          Row.fromSeq(Seq(id, new Timestamp(Bytes.toLong(r.getRow, Bytes.SIZEOF_INT))) ++ qualifiers.map { q =>
            val v = r.getValue(family, q)
            // A sensor with no cell in this row yields null, so the nullable FloatType column
            // keeps its position.
            if (v == null) null else Bytes.toFloat(v)
          })
        } finally scanner.close()
      }
    } finally conn.close()
    val schema = StructType(StructField("id", IntegerType) +: StructField("time", TimestampType) +:
      sensors.map(StructField(_, FloatType)))
    val spark = SparkSession.builder.master("local[*]").getOrCreate()
    spark.createDataFrame(rows.asJava, schema)
  }
}
