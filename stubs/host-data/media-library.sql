-- Sample media library for MediaStoreStandIn: 8 music files and a ringtone, 4 artists,
-- 3 genres (Jazz has no songs), 2 playlists.
CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, album TEXT, artist TEXT, _data TEXT,
  duration INTEGER, album_id INTEGER, artist_id INTEGER, year INTEGER, date_modified INTEGER, is_music INTEGER);
INSERT INTO audio VALUES
  (1, 'Morning Light', 'Sunrise', 'Ana Vale', '/sdcard/Music/morning_light.mp3', 201000, 1, 1, 2019, 1600000100, 1),
  (2, 'Open Road', 'Sunrise', 'Ana Vale', '/sdcard/Music/open_road.mp3', 185000, 1, 1, 2019, 1600000200, 1),
  (3, 'City Rain', 'Grey Skies', 'Ben Ortega', '/sdcard/Music/city_rain.mp3', 240000, 2, 2, 2020, 1600000300, 1),
  (4, 'Neon Nights', 'Grey Skies', 'Ben Ortega', '/sdcard/Music/neon_nights.mp3', 212000, 2, 2, 2020, 1600000400, 1),
  (5, 'Blue Harbor', 'Grey Skies', 'Ben Ortega', '/sdcard/Music/blue_harbor.mp3', 198000, 2, 2, 2020, 1600000500, 1),
  (6, 'Dust and Gold', 'Westward', 'Cora Lind', '/sdcard/Music/dust_and_gold.mp3', 226000, 3, 3, 2018, 1600000600, 1),
  (7, 'Hollow Pine', 'Westward', 'Cora Lind', '/sdcard/Music/hollow_pine.mp3', 174000, 3, 3, 2018, 1600000700, 1),
  (8, 'Paper Kites', 'Small Hours', 'Duo Kestrel', '/sdcard/Music/paper_kites.mp3', 163000, 4, 4, 2021, 1600000800, 1),
  (9, 'Bell Ring', 'Ringtones', 'System', '/sdcard/Ringtones/bell_ring.mp3', 3000, 5, 5, 2021, 1600000900, 0);
CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO genres VALUES (1, 'Pop'), (2, 'Rock'), (3, 'Jazz');
CREATE TABLE genres_map (audio_id INTEGER, genre_id INTEGER);
INSERT INTO genres_map VALUES (1, 1), (2, 1), (8, 1), (3, 2), (4, 2), (5, 2), (6, 2), (7, 2);
CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO playlists VALUES (1, 'Favourites'), (2, 'Road Trip');
CREATE TABLE playlists_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER, play_order INTEGER);
INSERT INTO playlists_map (audio_id, playlist_id, play_order) VALUES (3, 1, 0), (8, 1, 1), (6, 1, 2), (2, 2, 0), (7, 2, 1);
CREATE VIEW genre_members AS SELECT a.*, m.audio_id, m.genre_id FROM genres_map m JOIN audio a ON a._id = m.audio_id;
CREATE VIEW playlist_members AS SELECT m._id, m.audio_id, m.playlist_id, m.play_order, a.title, a.album, a.artist,
  a._data, a.duration, a.album_id, a.artist_id, a.year, a.date_modified, a.is_music
  FROM playlists_map m JOIN audio a ON a._id = m.audio_id;
